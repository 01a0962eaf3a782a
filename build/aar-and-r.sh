#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path and makes R and the resource apk with aapt.
# Called by the pom (generate-sources) as: aar-and-r.sh <basedir> <build directory>
set -euo pipefail
base=$1; target=$2
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
res_args=() ; pkgs=() ; n=0
unpack() { # list-file classes-dir collect-res
  [ -s "$1" ] || return 0
  IFS=: read -r -a aars < "$1" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); dir=$(printf '%s/aar/%02d-%s' "$target" "$n" "$(basename "$aar" .aar)")
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; fi
    for jar in "$dir"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true; fi; done
    if [ "$3" = yes ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
}
unpack "$target/aar-compile.txt" "$target/classes" yes
unpack "$target/aar-test.txt" "$target/test-classes" no
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
