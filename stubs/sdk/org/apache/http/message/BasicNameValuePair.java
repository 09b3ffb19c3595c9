/* Stand-in for Apache HttpClient's BasicNameValuePair (Android's org.apache.http.legacy library,
 * not part of the SDK jar used here): a name and a value, printed as name=value. */
package org.apache.http.message;

public class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? name : name + "=" + value;
    }
}
