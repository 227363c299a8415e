package util;

/**
 * Looks up classes by name for code that must run whether or not an optional API is present.
 */
public class ClassFinder {

    public static Class findClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
