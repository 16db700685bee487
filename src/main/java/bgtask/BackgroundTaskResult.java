/*
 * Callback that receives a server response body or an empty string.
 */
package bgtask;

public interface BackgroundTaskResult {


    void webResult(String data);
}
