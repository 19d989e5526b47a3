package app.core

/**
 * Picks a shape corner treatment by corner family number (ArcPathBuilder or DefaultDecryptor, whose
 * names collide with the API cipher's Decryptor), moved out of AppUtils where the decompiler had
 * fused it.
 */
object CornerTreatmentFactory {
    fun createByType(type: Int): Decryptor {
        return when (type) {
            0 -> ArcPathBuilder()
            1 -> DefaultDecryptor()
            else -> ArcPathBuilder()
        }
    }
}
