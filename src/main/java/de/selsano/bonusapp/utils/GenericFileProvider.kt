/*
 * Empty FileProvider subclass whose behaviour comes entirely from androidx FileProvider.
 */
package de.selsano.bonusapp.utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {

}
