package app.core


/**
 * Picks an implementation by type number, moved out of AppUtils where the decompiler had fused it.
 */
object DecryptorFactory {
    fun createByType(type: Int): Decryptor {
        return when (type) {
            0 -> ArcPathBuilder()
            1 -> DefaultDecryptor()
            else -> ArcPathBuilder()
        }
    }
}
