/*
 * Empty public class with no fields, constructors beyond the default, or methods.
 */
package tallero;

public class Placeholder {

}
