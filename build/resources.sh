#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpack the AAR libraries that Maven copied to target/aar
# (their classes onto the class path), rewrite the aapt2-only forms in their resources, and link the
# app's and the libraries' resources with aapt v1 into R classes and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
RDIR=${RDIR:-$T/generated-sources/r}   # where the R classes go
APK=${APK:-$T/resources.ap_}           # the linked resources
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # $1 = aar file, $2 = classes folder
  local name dir
  name=$(basename "$1" .aar); dir="$T/aar-x/$name"
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$1" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
       s{<attr\b[^>]*name="android:[^"]*"[^>]*>}{(my $t = $&) =~ s/\s+format="[^"]*"//g; $t}ge' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$dir/.done"
}
for aar in "$T"/aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

# Resource folders and packages of the libraries; no R for a package whose R.java the project ships.
# Stripe's res (its client needs none) and the pre-androidx support libraries' res (it repeats androidx's) are
# not linked.
SKIP_RES=" payments-core-16.10.2 support-compat-28.0.0 recyclerview-v7-28.0.0 "
res_args=(); packages=()
for dir in "$T"/aar-x/*/; do
  [ -f "$dir/.done" ] || continue
  # only AARs of the main class path (target/aar)
  [ -f "$T/aar/$(basename "$dir").aar" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$SKIP_RES" != *" $(basename "$dir") "* ]]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] || continue
  shipped="src/main/java/${pkg//.//}/R.java"
  if [ -f "$shipped" ] && [ "$pkg" != androidx.cardview ]; then continue; fi
  packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.obvodor.footballtracker | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$RDIR"; mkdir -p "$RDIR"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -J "$RDIR" --extra-packages "$extra" \
  "${assets[@]}" -F "$APK"
# androidx.cardview's R: the first commit ships one with ids aapt v1 can't give, left out of the build by a path
# exclude that would also hit this one, so the generated R is compiled from a folder of its own.
mkdir -p "$RDIR-cardview/androidx/cardview"
mv "$RDIR/androidx/cardview/R.java" "$RDIR-cardview/androidx/cardview/R.java"
