/*
 * Three int counts from a sign-in: num, beans and all_beans.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class SignInResult {
    public int num;
    public int beans;
    public int all_beans;
}
