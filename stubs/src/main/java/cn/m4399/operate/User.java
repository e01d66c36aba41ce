// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

/** The one local stand-in user that login and switchAccount sign in. */
public class User {
    private final String uid = "4399001", name = "standin", nick = "Stand-in", state = "0", phone = "";

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public int getIdCardState() {
        return 0;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", name=" + name + ", nick=" + nick + "}";
    }
}
