/*
 * Holds the four string values of a QR payload, Token, Function, Data and Page, each marked
 * @Nullable, so any of them may be absent after Gson reads the JSON.
 */
package tr.edu.melvetix.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrCode {
    @Expose
    @SerializedName("Token")
    @Nullable
    private String Token;
    @Expose
    @SerializedName("Function")
    @Nullable
    private String Function;
    @Expose
    @SerializedName("Data")
    @Nullable
    private String Data;
    @Expose
    @SerializedName("Page")
    @Nullable
    private String Page;

    @Nullable
    public String getToken() {
        return Token;
    }

    public void setToken(@Nullable String token) {
        Token = token;
    }

    @Nullable
    public String getFunction() {
        return Function;
    }

    public void setFunction(@Nullable String function) {
        Function = function;
    }

    @Nullable
    public String getData() {
        return Data;
    }

    public void setData(@Nullable String data) {
        Data = data;
    }

    @Nullable
    public String getPage() {
        return Page;
    }

    public void setPage(@Nullable String page) {
        Page = page;
    }
}
