// Stand-in for an IronSource SDK interface (under its renamed name): opens a stream for a URL; app.net.UrlStreamLoader implements it.
package com.ironsource.sdk.utils.a;

import java.io.IOException;
import java.io.InputStream;

public interface a_2 {
    InputStream a(String url) throws IOException;
}
