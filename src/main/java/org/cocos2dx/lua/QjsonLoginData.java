/*
 * Public-field record of a login result: user ID, user name, token, verification error, age,
 * real-name and resume flags. The constructor sets every field except `other`, which starts as an
 * empty string.
 */
package org.cocos2dx.lua;

public class QjsonLoginData {
    public String uid;
    public String UserName;
    public String token;
    public String verifyError;
    public int age;
    public boolean realName;
    public boolean resumeGame;

    public String other;

    public QjsonLoginData(String uid, String userName, String token, String verifyError, int age, boolean realName, boolean resumeGame){
        this.uid = uid;
        this.UserName = userName;
        this.token = token;
        this.verifyError = verifyError;
        this.age = age;
        this.realName = realName;
        this.resumeGame = resumeGame;
        // `other` is not a constructor argument, so it is set to "" here and never starts as null.
        other="";
    }
}
