/*
 * Picks the request signing key for a game code and stores it in the static NetWorkConst.KSignKey,
 * so it has to run before anything reads that key. An unknown code logs an error and ends the
 * process.
 */
package com.belnevex.mtsdk.network;

import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class GameKeyConfig {


    public static void setDefaulyConfig(String game_code){
        switch (game_code) {


            case "test":
                NetWorkConst.KSignKey="123456";
                break;

            case "sanxiao":
                NetWorkConst.KSignKey= "YOUR_SANXIAO_SIGN_KEY";
                break;


            case "xiuxian":
                NetWorkConst.KSignKey= "YOUR_XIUXIAN_SIGN_KEY";
                break;

            case "lgqb":
                NetWorkConst.KSignKey= "YOUR_LGQB_SIGN_KEY";
                break;

            case "cbry":

                NetWorkConst.KSignKey= "YOUR_CBRY_SIGN_KEY";


                break;

            case "lywz":
                NetWorkConst.KSignKey= "YOUR_LYWZ_SIGN_KEY";
                break;

            case "mmwy":

                NetWorkConst.KSignKey= "YOUR_MMWY_SIGN_KEY";


            break;


            // Any code not listed ends the app through System.exit(0) right after logging; a null
            // code instead makes the string switch throw NullPointerException.
            default:

                Log.e(NetWorkConst.EYUTAG, "传入的游戏code错误," + "主动断掉进程," + "请检查配置");

                //强制断掉游戏进程
                System.exit(0);
                break;

        }

    }
}
