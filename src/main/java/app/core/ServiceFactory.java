package app.core;

public abstract interface ServiceFactory {

	public abstract ViewModelInstance create(Class clazz);

    public abstract ViewModelInstance create(Class clazz, CreationExtras extras);

    public abstract ViewModelInstance create(ClassReference ref, CreationExtras extras);
}
