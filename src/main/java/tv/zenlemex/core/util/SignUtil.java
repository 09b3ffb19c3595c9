package tv.zenlemex.core.util;

import com.gj.basemodule.utils.StorageUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报签名：以应用公钥为密钥，对 时间戳 + 内容 做 HmacSHA256，输出小写十六进制
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String content, String timestamp) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(StorageUtils.get("public_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The timestamp goes first with no separator, so the verifying side must join the two in
        // the same order.
        byte[] digest = mac.doFinal((timestamp + content).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a byte unsigned, so -1 becomes "ff". The 32 digest bytes give 64
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
