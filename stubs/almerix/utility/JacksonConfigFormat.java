// Stand-in for the maker's almerix.utility library, which no registry serves (see README).
package almerix.utility;

public enum JacksonConfigFormat {
    JSON
}
