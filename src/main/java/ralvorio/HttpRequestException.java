/*
 * Exception carrying the HTTP status code of a failed cloud query.
 */
package ralvorio;

public class HttpRequestException extends Exception {
    public int statusCode = 0;

    public HttpRequestException(int statusCode) {
        this.statusCode = statusCode;
    }
}
