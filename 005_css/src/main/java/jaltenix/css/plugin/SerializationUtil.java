/*
 * Moves objects to and from files with standard Java object streams, through one shared instance.
 * serialize creates any missing parent folders and then overwrites the target file. deserialize
 * hands back whatever object the file holds. deleteFile only logs when a delete fails.
 */
package jaltenix.css.plugin;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes and reads the Java serialization (.ser) files exchanged between the server and the
 * plugin process.
 */
public class SerializationUtil {
    private static final FlexLogger LOG = FlexLogger.getLogger(SerializationUtil.class.getName());
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final SerializationUtil INSTANCE = new SerializationUtil();

    private SerializationUtil() {
    }

    public static SerializationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Serializes the object to the file, creating the parent folder when missing.
     */
    public void serialize(Serializable pObject, File pFile) throws IOException {
        // getAbsoluteFile gives a bare name such as "x.ser" a parent (the working directory)
        // instead of null.
        File parent = pFile.getAbsoluteFile().getParentFile();
        // The exists check runs first because mkdirs also returns false for a folder that is
        // already there.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create folder " + parent);
        }
        // try-with-resources flushes the buffer and closes the file even when writeObject throws.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pFile)))) {
            out.writeObject(pObject);
        }
    }

    public Serializable deserialize(File pFile) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(pFile)))) {
            return (Serializable) in.readObject();
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers handle a single checked exception type.
            throw new IOException(e);
        }
    }

    public void deleteFile(File pFile) {
        // A null or missing file does nothing; a failed delete is only logged, never thrown.
        if (pFile != null && pFile.exists() && !pFile.delete()) {
            LOG.logWarning("deleteFile", "Unable to delete {0}", pFile);
        }
    }
}
