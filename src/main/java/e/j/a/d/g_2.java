/*
 * Callbacks through which the recorder hands off a press it refuses to record.
 */
package e.j.a.d;

/**
 * What RecordLinearlayout asks for when a press may not record: a() VIP, b() login.
 */
public interface g_2 {
    void a();

    void b();
}
