/*
 * Declares the application class, which adds no members to its superclass.
 */
package com.renmelio.personal.fastread.doudou.app;

import com.bytedance.bdtracker.nt;

public class PersonApplication extends nt {


}
