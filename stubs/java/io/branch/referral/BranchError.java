// Stand-in for the Branch referral SDK's BranchError: the stand-in session never fails, so none is made.
package io.branch.referral;

public abstract class BranchError {
    public abstract String getMessage();
}
