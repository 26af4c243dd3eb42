// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

import java.util.ArrayList;
import java.util.Collection;

public class LightUniverseList {
    public Collection collection = new ArrayList();
}
