/*
 * Holds the vertex slot numbers where one shape point occurs in a mesh.
 */
package com.velvitia.face.blender.core;

import java.util.ArrayList;
import java.util.List;

public class IndexGroup
{
    List indices = new ArrayList();
}
