/*
 * Wraps an OkHttp Cookie so it can go through Java serialization, writing its attributes by hand
 * because the Cookie fields are transient. After deserialization the rebuilt cookie lives in
 * clientCookies, and getCookies returns it in preference to the cookie given to the constructor.
 */
package com.melsatro.huacao.app.api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Set only by the constructor; being transient, it is null in an instance produced by
     * deserialization.
     */
    private transient final Cookie cookies;
    /**
     * Filled only by readObject, so it is non-null only for a deserialized instance.
     */
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    //  保存准备好的内容,名称、数值、过期时间等
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        // readObject reads the fields back in exactly this order and with the same types, so the
        // two methods must change together.
        objectOutputStream.writeObject(cookies.name());
        objectOutputStream.writeObject(cookies.value());
        objectOutputStream.writeLong(cookies.expiresAt());
        objectOutputStream.writeObject(cookies.domain());
        objectOutputStream.writeObject(cookies.path());
        objectOutputStream.writeBoolean(cookies.secure());
        objectOutputStream.writeBoolean(cookies.httpOnly());
        objectOutputStream.writeBoolean(cookies.hostOnly());
        objectOutputStream.writeBoolean(cookies.persistent());
    }

    //  生成新的Cookie用于匹配服务器需要使用的Cookie
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        final String name = (String) objectInputStream.readObject();
        final String value = (String) objectInputStream.readObject();
        final long expiresAt = objectInputStream.readLong();
        final String domain = (String) objectInputStream.readObject();
        final String path = (String) objectInputStream.readObject();
        final boolean secure = objectInputStream.readBoolean();
        final boolean httpOnly = objectInputStream.readBoolean();
        final boolean hostOnly = objectInputStream.readBoolean();
        // persistent flag is read but not used
        objectInputStream.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie must be rebuilt with hostOnlyDomain, otherwise it would also match
        // subdomains of the stored domain.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        // The cookie is stored here because the final cookies field cannot be assigned outside the
        // constructor.
        clientCookies = builder.build();
    }

}
