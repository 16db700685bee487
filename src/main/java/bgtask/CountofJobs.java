/*
 * Callback that delivers a job count to its implementer as text.
 */
package bgtask;

public interface CountofJobs {
    void countnotification(String count);
}
