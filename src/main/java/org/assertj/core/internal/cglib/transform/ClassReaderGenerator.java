/*
 * Adapts an already parsed class reader to the class-generator interface, so generating a class
 * means replaying the read class into the supplied visitor with fixed attribute prototypes and
 * parsing flags.
 */
package org.assertj.core.internal.cglib.transform;

import org.assertj.core.internal.cglib.asm.$Attribute;
import org.assertj.core.internal.cglib.asm.$ClassReader;
import org.assertj.core.internal.cglib.asm.$ClassVisitor;
import org.assertj.core.internal.cglib.core.ClassGenerator;

public class ClassReaderGenerator implements ClassGenerator {
  private final $ClassReader classReader;
  private final $Attribute[] attrs;
  private final int flags;

  public ClassReaderGenerator($ClassReader classReader, int flags) {
    this(classReader, null, flags);
  }

  public ClassReaderGenerator($ClassReader classReader, $Attribute[] attrs, int flags) {
    this.classReader = classReader;
    // A null attribute array becomes an empty one, so generateClass always passes a non-null array
    // to accept.
    this.attrs = (attrs != null) ? attrs : new $Attribute[0];
    this.flags = flags;
  }

  @Override
  public void generateClass($ClassVisitor classVisitor) {
    this.classReader.accept(classVisitor, this.attrs, this.flags);
  }
}
