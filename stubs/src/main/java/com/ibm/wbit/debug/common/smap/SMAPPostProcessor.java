/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.smap.SMAPPostProcessor):
 * writes an SMAP into a class file's SourceDebugExtension attribute with ASM. */
package com.ibm.wbit.debug.common.smap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class SMAPPostProcessor {

	/**
	 * Rewrites the class file so that its SourceDebugExtension holds the text of the .smap file
	 * (replacing any earlier one); the source file name is kept.
	 */
	public static void insertSMAP(IFile classFile, IFile smapFile) throws CoreException, IOException {
		final String smap = new String(read(smapFile), charset(smapFile));
		ClassReader reader = new ClassReader(read(classFile));
		ClassWriter writer = new ClassWriter(reader, 0);
		final boolean[] sourceVisited = new boolean[1];
		ClassVisitor visitor = new ClassVisitor(Opcodes.ASM9, writer) {
			public void visitSource(String source, String debug) {
				sourceVisited[0] = true;
				super.visitSource(source, smap);
			}

			public void visitEnd() {
				if (!sourceVisited[0]) {
					super.visitSource(null, smap);
				}
				super.visitEnd();
			}
		};
		reader.accept(visitor, 0);
		classFile.setContents(new ByteArrayInputStream(writer.toByteArray()), true, true, null);
	}

	private static String charset(IFile file) throws CoreException {
		return file.getCharset() == null ? StandardCharsets.UTF_8.name() : file.getCharset();
	}

	static byte[] read(IFile file) throws CoreException, IOException {
		try (InputStream in = file.getContents(true)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
