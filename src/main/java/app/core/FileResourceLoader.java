/*
 * Contract for decoding a File into a resource, naming its class and closing it.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileResourceLoader {
    Object decodeFile(File file) throws FileNotFoundException;

    Class getDataClass();

    void closeResource(Object obj) throws IOException;
}
