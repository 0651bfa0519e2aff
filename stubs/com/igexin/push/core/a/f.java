// Stand-in for a GeTui push SDK internal (com.igexin.push.core.a.f): the owner of the phone-info job (com.igexin.push.core.a.g); the job reads nothing of it.
package com.igexin.push.core.a;

public class f {
}
