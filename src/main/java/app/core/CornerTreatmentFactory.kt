package app.core

// Material's corner treatments (ArcPathBuilder is the copy of its rounded one; app.core.Decryptor is the API cipher).
import com.google.android.material.shape.CornerTreatment as Decryptor
import com.google.android.material.shape.CutCornerTreatment as DefaultDecryptor
import com.google.android.material.shape.RoundedCornerTreatment as ArcPathBuilder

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
