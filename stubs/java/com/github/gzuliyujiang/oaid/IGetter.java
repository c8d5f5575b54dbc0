// Stand-in for Android_CN_OAID (not served by any registry): the result of an OAID read.
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
