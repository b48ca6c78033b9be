// Stand-in for the core library's entity type (outside SDK): a plain type only.
package com.getui.gtc.entity;

public class Ie {
}
