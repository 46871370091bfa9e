package de.selsano.bonusapp.security

import android.util.Base64
import de.selsano.bonusapp.applications.MainApplication
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the strings AuthController stores: AES/GCM with a fresh IV in front of each cipher
 * text, in Base64. An empty string stays empty, so it still means that nothing is stored. The key
 * is made at random on first use and kept in the app's no-backup folder, not in the code.
 */
object AESUtils {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private val key by lazy {
        val file = File(MainApplication.applicationContext().noBackupFilesDir, "auth.key")
        if (!file.exists()) {
            file.writeBytes(ByteArray(32).also { SecureRandom().nextBytes(it) })
        }
        SecretKeySpec(file.readBytes(), "AES")
    }

    fun encrypt(plain: String): String {
        if (plain.isEmpty()) {
            return ""
        }
        val iv = ByteArray(IV_LENGTH)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(encrypted: String): String {
        if (encrypted.isEmpty()) {
            return ""
        }
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_LENGTH))
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }
}
