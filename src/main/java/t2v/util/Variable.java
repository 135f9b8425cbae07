/*
 * Holds the language code constant used for Korean locale checks.
 */
package t2v.util;

public class Variable {

    public static final String T2V_LOCAL_KO = "ko";

}
