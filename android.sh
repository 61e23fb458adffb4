#!/usr/bin/env bash
# The Android steps Maven has no plugin for, on AARs that maven-dependency-plugin copied:
#   android.sh libs <target>          (android-libs) unpacks each AAR and puts its classes in
#                                     <target>/classes;
#   android.sh app <root> <target>    (the app) puts the test AARs' classes in
#                                     <target>/test-classes, makes R for the app, every library and
#                                     the voice package, and the resource APK with Debian's aapt,
#                                     then the test_config that leads Robolectric to both.
set -euo pipefail
unpack() { # $1: folder of AARs, $2: folder each is unpacked in, $3: folder their classes go to
  for aar in "$1"/*.aar; do
    dir=$2/$(basename "$aar" .aar)
    mkdir -p "$dir" "$3"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$3" && jar xf "$jar"); fi
    done
  done
}
if [ "$1" = libs ]; then
  unpack "$2/aars" "$2/aar" "$2/classes"
  exit
fi
root=$2 target=$3
unpack "$target/test-aars" "$target/test-aar" "$target/test-classes"
res=() packages=queq.hospital.voice
for dir in "$root"/android-libs/target/aar/*; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-crunch -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=queq.hospital.boardroomv2
PROPERTIES
