// Stand-in for Luban (not served by Maven here): decides whether a file is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
