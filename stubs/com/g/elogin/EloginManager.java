// Stand-in for the one-tap login core dependency (outside SDK): present so that probing it by name succeeds.
package com.g.elogin;

public class EloginManager {
}
