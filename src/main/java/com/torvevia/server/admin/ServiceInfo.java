package com.torvevia.server.admin;

/**
 *	Represents the detailed information of a service. 
 */
public class ServiceInfo extends NamedItem {

	/**
	 * Package-private, so instances are created only within this package.
	 */
	ServiceInfo( String name, int id)
	{
		super(name, id);
	}

}
