// Stand-in for Luban 1.1's CompressionPredicate, written from the callers.
package top.zibin.luban;

/** Returns false for a path that must be handed back as it is, without compressing. */
public interface CompressionPredicate {
    boolean apply(String path);
}
