/* Stand-in for the rule IDE's SMAP utilities (com.ibm.wbit.debug.smap.utils.SMAPPostProcessor):
 * tells with ASM whether a class file carries an SMAP (SourceDebugExtension). */
package com.ibm.wbit.debug.smap.utils;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class SMAPPostProcessor {

	/** True when the class file has a non-empty SourceDebugExtension; false if it has none or cannot be read. */
	public static boolean isSmapPresent(IFile classFile) {
		if (classFile == null || !classFile.exists()) {
			return false;
		}
		final boolean[] present = new boolean[1];
		try (InputStream in = classFile.getContents(true)) {
			ClassReader reader = new ClassReader(in);
			reader.accept(new ClassVisitor(Opcodes.ASM9) {
				public void visitSource(String source, String debug) {
					present[0] = debug != null && debug.length() > 0;
				}
			}, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return present[0];
	}
}
