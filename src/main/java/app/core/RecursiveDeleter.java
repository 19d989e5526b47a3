/*
 * Extends SimpleFileVisitor with file and directory callbacks, each of which first checks through
 * Kotlin's parameter checks that its path and attributes are non-null. Those checks throw with the
 * given argument names when either value is null.
 */
package app.core;

import java.nio.file.FileVisitResult;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import kotlin.jvm.internal.Intrinsics;

public final class RecursiveDeleter extends SimpleFileVisitor {
    @Override
    public FileVisitResult visitFile(Object file, BasicFileAttributes attributes) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(attributes, "attrs");
        throw null;
    }

    @Override
    public FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attributes) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(attributes, "attrs");
        attributes.fileKey();
        throw null;
    }
}
