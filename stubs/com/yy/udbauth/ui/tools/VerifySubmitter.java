// Stand-in for the sign-in SDK's verify submitter (com.yy.udbauth.ui.tools.VerifySubmitter): the
// page that holds a second-check page sends the code typed there.
package com.yy.udbauth.ui.tools;

public interface VerifySubmitter {
    void submitVerify(String token, int strategy);
}
