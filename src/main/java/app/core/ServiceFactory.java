/*
 * Declares three ways to create a ViewModel: from a Class, from a Class with CreationExtras, or
 * from a Kotlin ClassReference with extras.
 */
package app.core;

import kotlin.jvm.internal.ClassReference;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModel;

public abstract interface ServiceFactory {

	public abstract ViewModel create(Class clazz);

    public abstract ViewModel create(Class clazz, CreationExtras extras);

    public abstract ViewModel create(ClassReference ref, CreationExtras extras);
}
