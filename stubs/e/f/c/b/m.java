/* Stand-in for the ad SDK (an ad service, not rebuilt): the download listener of an app-download ad. */
package e.f.c.b;

public interface m {
    void a(long totalBytes, long currBytes, String fileName, String appName);

    void b(long totalBytes, long currBytes, String fileName, String appName);

    void c(long totalBytes, long currBytes, String fileName, String appName);

    void m();

    void b(String fileName, String appName);

    void a(long totalBytes, String fileName, String appName);
}
