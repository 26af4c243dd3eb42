// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

/** The checked exception of the repository calls. */
public class RepoAccessException extends Exception {
    public RepoAccessException(String message) {
        super(message);
    }
}
