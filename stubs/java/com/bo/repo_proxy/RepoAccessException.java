package com.bo.repo_proxy;

// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
/** The checked exception of the repository calls. */
public class RepoAccessException extends Exception {
    public RepoAccessException(String message) {
        super(message);
    }
}
