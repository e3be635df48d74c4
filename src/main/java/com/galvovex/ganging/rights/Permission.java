/*
 * Three access levels: NONE allows nothing, READONLY allows reading only, READ_AND_WRITE allows
 * everything.
 */
package com.galvovex.ganging.rights;

public enum Permission
{
  NONE, READONLY, READ_AND_WRITE;

  public boolean canRead()
  {
    return this != NONE;
  }

  public boolean canWrite()
  {
    return this == READ_AND_WRITE;
  }
  public boolean canDelete()
  {
    return this == READ_AND_WRITE;
  }
}
