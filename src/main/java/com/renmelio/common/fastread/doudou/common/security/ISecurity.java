/*
 * Contract for a reversible string encryptor that can discard its key.
 */
package com.renmelio.common.fastread.doudou.common.security;

public interface ISecurity {

    public String encrypt(String string) throws Exception;

    public String decrypt(String string) throws Exception;

    public void clear();

}
