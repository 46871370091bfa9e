package de.selsano.bonusapp.utils

import android.content.Context
import de.selsano.bonusapp.R
import java.util.Locale
import java.util.regex.Pattern

class PasswordUtils {

    companion object {

        private const val PASSWORD_LENGTH: Int = 8
        /**
         * Matches() checks the whole input, so the surrounding ".*" lets the digit appear
         * anywhere.
         */
        private const val REGEX_NUMBER: String = ".*\\d+.*"
        /**
         * A whole-string match means only letters and digits, i.e. no special character; an empty
         * password also matches.
         */
        private const val REGEX_SPECIAL_CHARS: String = "[A-Za-z0-9]*"

        /**
         * Verifies if the given password is matching this specification:
         *
         * - has upper and lower case letters
         * - at least one number between 0-9
         * - minimum 8 characters
         * - at least one special character
         *
         * Returns an empty string if it matches, otherwise a message listing the missing requirements.
         */
        fun isGoodPassword(context: Context, password: String): String {
            var result = ""

            // check if password includes uppercase
            if (password == password.toLowerCase(Locale.getDefault())) {
                result += context.getString(R.string.error_password_has_no_uppercase_letter)
            }

            // check if password includes lowercase
            if (password == password.toUpperCase(Locale.getDefault())) {
                result += context.getString(R.string.error_password_has_no_lowercase_letter)
            }

            // check if password includes number
            val number = Pattern.compile(REGEX_NUMBER)
            // Digits after a line break are missed, since "." does not match newlines without
            // DOTALL.
            val hasNumber = number.matcher(password)
            if (!hasNumber.matches()) {
                result += context.getString(R.string.error_password_has_no_number)
            }

            // check if password lengths matches
            if (password.length < PASSWORD_LENGTH) {
                result += context.getString(R.string.error_password_not_long_enough)
            }

            // check if password has at least one special character
            val special = Pattern.compile(REGEX_SPECIAL_CHARS)
            val hasSpecial = special.matcher(password)
            if (hasSpecial.matches()) {
                result += context.getString(R.string.error_password_has_no_special_char)
            }

            // Messages are concatenated in check order, so the string resources must carry their
            // own separators; the prefix is added only when at least one check failed.
            if (result != "") {
                result = context.getString(R.string.error_password_needs) + result
            }

            return result
        }
    }
}
