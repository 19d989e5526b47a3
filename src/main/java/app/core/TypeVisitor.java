/*
 * Holds one collection object whose role depends on the subclass: a deque of at most 20 queued
 * tasks, a HashSet of visited reflective types, or a FileResourceLoader handed to a Glide model
 * loader. collect visits each given Type once, dispatching on its reflective kind to overridable
 * visit methods. If a visit throws, the type is removed from the visited set so it can be visited
 * again later. The int constructor uses kind 4 to build the set, and any other kind builds a deque
 * with capacity 20.
 */
package app.core;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.bumptech.glide.load.model.ModelLoader;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.HashSet;

public abstract class TypeVisitor implements ModelLoaderFactory {
   /**
    * The runtime type must match the method used: enqueue casts it to ArrayDeque, collect to
    * HashSet and build to FileResourceLoader, so calling any of them on the wrong kind throws
    * ClassCastException.
    */
   public final Object collection;

   public TypeVisitor(Object collection) {
      this.collection = collection;
   }

   public TypeVisitor(int kind) {
      switch(kind) {
      case 4:
         this.collection = new HashSet();
         return;
      default:
         char[] chars = AppUtils2.CHAR_TABLE;
         this.collection = new ArrayDeque(20);
      }
   }

   public void enqueue(QueuedTask task) {
      // When the deque already holds 20 tasks, new tasks are dropped without notice.
      if (((ArrayDeque) this.collection).size() < 20) {
         ((ArrayDeque) this.collection).offer(task);
      }
   }

   public void collect(Type... types) {
      HashSet<Type> visited = (HashSet) this.collection;
      for (Type next : types) {
         // Null entries are skipped. If add returns false, the type was already seen, so a visit
         // method that calls collect on a type it has already seen does not loop.
         if (next != null && visited.add(next)) {
            try {
               Type type = next;
               if (type instanceof TypeVariable<?>) {
                  visitTypeVariable((TypeVariable<?>) type);
               } else if (type instanceof WildcardType) {
                  visitWildcard((WildcardType) type);
               } else if (type instanceof ParameterizedType) {
                  visitParameterized((ParameterizedType) type);
               } else if (type instanceof Class) {
                  visitClass((Class<?>) type);
               } else if (type instanceof GenericArrayType) {
                  visitGenericArray((GenericArrayType) type);
               } else {
                  throw new AssertionError(new StringBuilder(String.valueOf(type).length() + 14).append("Unknown type: ").append(type).toString());
               }
            } catch (Throwable e) {
               visited.remove(next);
               throw e;
            }
         }
      }
   }

   public abstract void visitTypeVariable(TypeVariable<?> typeVariable);

   public abstract void visitWildcard(WildcardType wildcardType);

   public void visitParameterized(ParameterizedType parameterizedType) {
   }

   public void visitClass(Class<?> cls) {
   }

   public void visitGenericArray(GenericArrayType genericArrayType) {
   }

   @Override
   public ModelLoader build(MultiModelLoaderFactory registry) {
      // Each build returns a new loader wrapping the same FileResourceLoader held in the
      // collection field.
      return new ByteOrFileModelLoader((FileResourceLoader) this.collection, 2);
   }
}
