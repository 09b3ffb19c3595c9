package tv.zenlemex.core.network.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp 的域名解析。未接入 HTTP DNS 服务时使用系统解析
 */
public class HttpDns implements Dns {

    /**
     * The context is not kept; every lookup goes to the system resolver.
     */
    public HttpDns(Context context) {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
