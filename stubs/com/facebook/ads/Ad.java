// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

/** Any ad that a listener is told about. */
public interface Ad {
}
