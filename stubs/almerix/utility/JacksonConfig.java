// Stand-in for the maker's almerix.utility library, which no registry serves (see README).
package almerix.utility;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class JacksonConfig {

    /**
     * Reads the file named by the system property, else the environment variable, systemVar, else
     * defaultFileName, into type.
     */
    public static Object readConfig(String defaultFileName, String systemVar, Class<?> type, JacksonConfigFormat format) {
        String fileName = System.getProperty(systemVar, System.getenv(systemVar));
        if (fileName == null) {
            fileName = defaultFileName;
        }
        try {
            return new ObjectMapper().readValue(new File(fileName), type);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read config file " + fileName, e);
        }
    }
}
