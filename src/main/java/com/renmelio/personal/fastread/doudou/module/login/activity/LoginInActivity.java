/*
 * Declares an empty interface with no methods or constants.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

public interface LoginInActivity {
}
